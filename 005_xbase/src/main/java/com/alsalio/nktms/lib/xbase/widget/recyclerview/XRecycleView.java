package com.alsalio.nktms.lib.xbase.widget.recyclerview;

/**
 * The list a selectable-list fragment shows, made by the fragment from its view stub.
 */
public interface XRecycleView {
}
