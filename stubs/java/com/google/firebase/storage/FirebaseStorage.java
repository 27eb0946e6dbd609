// Stand-in for Cloud Storage for Firebase (firebase-storage is not served): the app only takes
// the root reference and hands it on.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
