/*
 * Receives the adapter position of the photo the user picked.
 */
package com.mivorio.dev700274.app1028107;

public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
