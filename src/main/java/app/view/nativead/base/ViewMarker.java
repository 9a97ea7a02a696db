package app.view.nativead.base;

/**
 * 接口标记
 */
public interface ViewMarker {
}
