/*
 * Loads the next page of the current category when the list is pulled to refresh.
 */
package com.example.souti;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// 刷新，并载入新数据
	class LoadNextPageRefreshListener implements PullToRefreshBase.OnRefreshListener {
        final questionlist activity;

        LoadNextPageRefreshListener(questionlist questionlistactivity) {
            activity = questionlistactivity;
        }

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
        	// Advanced before the request so the task fetches the following page; QuestionListTask
        	// only appends rows, so the new page lands below the old ones.
        	activity.pageIndex ++;
        	new QuestionListTask(activity).execute(new String[]{activity.typeId, Integer.toString(activity.pageIndex)});
		}
	}
