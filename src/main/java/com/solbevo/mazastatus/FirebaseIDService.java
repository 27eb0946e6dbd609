/*
 * Declares an empty subclass of FirebaseInstanceIdService that adds no behaviour.
 */
package com.solbevo.mazastatus;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {}
