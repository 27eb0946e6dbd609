// Stand-in for firebase-storage's StorageReference; nothing is read through it.
package com.google.firebase.storage;

public class StorageReference {
}
