// Stand-in for the customised PhotoEditor fork (ja.burhanrashid52.photoeditor, no registry serves it): ViewType,
// the kind of a layer.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    BRUSH_DRAWING, TEXT, IMAGE, EMOJI
}
