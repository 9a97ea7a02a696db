package com.evveza.common.adapter;

/**
 * The listener a RecyclerAdapter hands to its rows; each screen extends it with its own calls.
 */
public interface IBaseListener {
}
