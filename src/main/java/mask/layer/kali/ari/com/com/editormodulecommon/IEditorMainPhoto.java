package mask.layer.kali.ari.com.com.editormodulecommon;

/**
 * Marks the editor's photo screen, the activity the colour-splash screen is started from.
 */
public interface IEditorMainPhoto {
}
