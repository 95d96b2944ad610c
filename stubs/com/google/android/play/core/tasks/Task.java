// Stand-in for Play Core's com.google.android.play.core.tasks.Task (the monolithic com.google.android.play:core is
// not served): an operation that completes later; the code only names the type.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
}
