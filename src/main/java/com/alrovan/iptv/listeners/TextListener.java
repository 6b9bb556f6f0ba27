/*
 * Single callback that receives a text value when it changes.
 */
package com.alrovan.iptv.listeners;

public interface TextListener {
    void onTextChanged(String text);
}
