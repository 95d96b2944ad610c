// Stand-in for Play Core's com.google.android.play.core.tasks.OnCompleteListener (the monolithic
// com.google.android.play:core is not served): the listener told when a Task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {

  void onComplete(Task<ResultT> task);
}
