package com.evveza.adreader.event;

/**
 * Posted when the cash and sign dialogs' server info changed, so open dialogs reload it.
 */
public class CashDlgInfoChangeEvent {
}
