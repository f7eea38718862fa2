#!/usr/bin/env python3
"""Stand-in for the app's server (its hosts www.quiz-portal.example, www.exam-helper.example,
www.exam-site.example and www.app-host.example), which can't be had here.

It listens on 127.0.0.1 as an HTTP proxy would: the app (HttpUtils, with the JVM's
http.proxyHost/http.proxyPort pointing here) sends absolute URIs of those hosts, and this answers
them from its own store, seeded from a JSON data file and changed by what the app posts.

    python3 stubs/server.py PORT stubs/sample.json
"""
import base64
import json
import os
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE = 3  # items a page, for every paged list

lock = threading.Lock()
store = {}


def load(path):
    with open(path, encoding='utf-8') as f:
        data = json.load(f)
    media_dir = os.path.join(os.path.dirname(os.path.abspath(path)), 'media')
    store.update(data)
    store['keys'] = {}
    store['media'] = {}
    for root, _, files in os.walk(media_dir):
        for name in files:
            full = os.path.join(root, name)
            with open(full, 'rb') as f:
                store['media']['/' + os.path.relpath(full, media_dir).replace(os.sep, '/')] = f.read()


def page_of(items, page):
    page = max(int(page), 1)
    return items[(page - 1) * PAGE:page * PAGE]


def replies_of(qid):
    return sorted((r for r in store['replies'] if str(r['qid']) == str(qid)), key=lambda r: -r['id'])


def question_item(q):
    return {'id': q['id'], 'title': q['title'], 'fileid': q['fileid'], 'userid': q['userid'],
            'type': q['cat'], 'count': len(replies_of(q['id']))}


def reply_item(r):
    return {'id': r['id'], 'title': r['title'], 'fileid': r['fileid'], 'userid': r['userid']}


def questions(pred):
    return [question_item(q) for q in sorted(store['questions'], key=lambda q: -q['id']) if pred(q)]


def save_photo(form, folder, new_id):
    photo = form.get('photo', '')
    if not photo:
        return ''
    fileid = '/%s/%d.jpg' % (folder, new_id)
    store['media'][fileid] = base64.b64decode(photo)
    return fileid


def answer(path, form):
    """Returns (status, content type, body) for one request path and its form fields."""
    parts = [p for p in path.split('/') if p]
    if not parts:
        return 404, 'text/plain', b''
    head = parts[0]
    if head == 'site_media':
        fileid = '/' + '/'.join(parts[1:])
        # A thumbnail (qsmall/) is served from its picture under q/: the stored pictures are small.
        data = store['media'].get(fileid.replace('/qsmall/', '/q/', 1))
        if data is None:
            return 404, 'text/plain', b''
        return 200, 'image/jpeg', data
    if head == 'userkey':
        device = form.get('device', '')
        known = [k for k, d in store['keys'].items() if d == device]
        key = known[0] if known else uuid.uuid4().hex[:12]
        store['keys'][key] = device
        return 200, 'text/plain', key.encode()
    if head == 'finddaan':
        words = form.get('title', '').split()
        found = [{'id': a['id'], 'st': a['question']} for a in store['answers']
                 if str(a['type']) == form.get('type') and all(w in a['question'] for w in words)]
        return 200, 'application/json', json.dumps(page_of(found, form.get('page', 1))).encode()
    if head == 'daandetail':
        for a in store['answers']:
            if str(a['id']) == parts[1]:
                return 200, 'text/html', a['detail'].encode()
        return 404, 'text/plain', b''
    if head == 'questionlist':
        found = questions(lambda q: parts[1] == '0' or str(q['cat']) == parts[1])
        return 200, 'application/json', json.dumps(page_of(found, parts[2])).encode()
    if head == 'questiondetail':
        qs = questions(lambda q: str(q['id']) == parts[1])
        replies = replies_of(parts[1])
        best = [reply_item(r) for r in replies if r.get('best')]
        notbest = [reply_item(r) for r in replies if not r.get('best')]
        return 200, 'application/json', json.dumps({'data': qs, 'best': best, 'notbest': page_of(notbest, 1)}).encode()
    if head == 'commentmore':
        notbest = [reply_item(r) for r in replies_of(parts[1]) if not r.get('best')]
        return 200, 'application/json', json.dumps(page_of(notbest, parts[2])).encode()
    if head == 'questionuserid':
        found = questions(lambda q: q['key'] == parts[1])
        return 200, 'application/json', json.dumps(page_of(found, parts[2])).encode()
    if head == 'answeruserid':
        asked = set(str(r['qid']) for r in store['replies'] if r['key'] == parts[1])
        found = questions(lambda q: str(q['id']) in asked)
        return 200, 'application/json', json.dumps(page_of(found, parts[2])).encode()
    if head == 'ask':
        new_id = max([q['id'] for q in store['questions']] + [0]) + 1
        store['questions'].append({'id': new_id, 'cat': form.get('type', '0'), 'title': form.get('description', ''),
                                   'fileid': save_photo(form, 'q', new_id), 'key': form.get('key', ''),
                                   'userid': form.get('key', '')[:6]})
        return 200, 'text/plain', str(new_id).encode()
    if head == 'reply':
        new_id = max([r['id'] for r in store['replies']] + [0]) + 1
        store['replies'].append({'id': new_id, 'qid': int(form.get('qid', 0)), 'title': form.get('content', ''),
                                 'fileid': save_photo(form, 'a', new_id), 'key': form.get('key', ''),
                                 'userid': form.get('key', '')[:6], 'best': False})
        return 200, 'text/plain', str(new_id).encode()
    if head in ('more', 'down'):
        return 200, 'text/html', ('<html><body>%s</body></html>' % '/'.join(parts)).encode()
    return 404, 'text/plain', b''


class Handler(BaseHTTPRequestHandler):
    def handle_request(self):
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length).decode('utf-8') if length else ''
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        with lock:
            status, ctype, data = answer(urlsplit(self.path).path, form)
        self.send_response(status)
        self.send_header('Content-Type', ctype + ('; charset=utf-8' if ctype.startswith('text') or 'json' in ctype else ''))
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = handle_request

    def log_message(self, fmt, *args):
        sys.stderr.write('stub: %s\n' % (fmt % args))


if __name__ == '__main__':
    load(sys.argv[2])
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('stub server on 127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()
