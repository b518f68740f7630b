/*
Stand-in for Firebase Instance ID's result (see FirebaseInstanceId): the device's instance token.
*/
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
