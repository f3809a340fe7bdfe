// Stand-in for Google Play services' task completion listener (obfuscated as
// com.google.android.gms.d.c_2): told once when a task has finished.
package com.google.android.gms.d;

public interface c_2<T> {
    void onComplete(h<T> task);
}
