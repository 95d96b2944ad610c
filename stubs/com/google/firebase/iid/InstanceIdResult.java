// Stand-in for firebase-iid's InstanceIdResult (the served firebase-iid needs Google Play services to hand out a
// token): the result of FirebaseInstanceId.getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {

  String getToken();
}
