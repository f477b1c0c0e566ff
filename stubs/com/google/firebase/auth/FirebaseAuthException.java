/*
 * Stand-in for Firebase Auth's FirebaseAuthException.
 */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    FirebaseAuthException(String message) {
        super(message);
    }
}
