package app.reader.main.page.read.chapter.controller;

/**
 * The reading screen holds a reference of this type (its readModeHelper field) that nothing sets
 * yet; it has no behaviour of its own.
 */
public final class ReadModeHelper {
}
