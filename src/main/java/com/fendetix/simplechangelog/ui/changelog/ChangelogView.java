/*
 * List contract over Object items, so titles and content rows can share one list.
 */
package com.fendetix.simplechangelog.ui.changelog;

import app.list.fragment.ListContract;

interface ChangelogView extends ListContract<Object> {

}
