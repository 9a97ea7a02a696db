package com.evveza.common.ui.base;

/**
 * A page that statistics trace by name.
 */
public interface ITracePage {
}
