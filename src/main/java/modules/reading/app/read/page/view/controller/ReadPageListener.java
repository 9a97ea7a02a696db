package modules.reading.app.read.page.view.controller;

import app.reader.page.controller.ReadCallback;

/**
 * What the reading screen implements for its page controller; the controller talks to it as a
 * ReadCallback.
 */
public interface ReadPageListener extends ReadCallback {
}
