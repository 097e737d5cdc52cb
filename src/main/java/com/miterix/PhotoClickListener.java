package com.miterix;

/**
 * Told of a tap on the tile at an adapter position.
 */
public interface PhotoClickListener
{
    void onPhotoClick(int position);
}
