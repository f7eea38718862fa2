#!/usr/bin/env bash
# Starts the stand-in server (stubs/server.py, sample data) and runs the app's launcher in
# Robolectric, its host here (src/host/java/com/example/souti/AppHost.java).
# STUB=off leaves the server out, to see the start fail and offer retry.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
if [ "${STUB:-on}" != off ]; then
  python3 stubs/server.py "$PORT" stubs/sample.json 2>/dev/null &
  trap 'kill $!' EXIT
  sleep 1
fi
java --add-opens java.base/java.io=ALL-UNNAMED -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt):target/libs/monitor/classes.jar:target/libs/idling/classes.jar" \
  com.example.souti.AppHost
