/*
 * Holds every setting of one layer as a plain field with no logic beyond defaults and copying. A
 * layer is built with the no-argument constructor or with a position, filled through setters, and
 * copied with clone. Java serialization stores every non-transient field, so a layer can be
 * written out and rebuilt; the two Bitmap fields are left out of that form and come back null.
 */
package mask.layer.kali.ari.com.layermask;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One layer of a project. The int properties hold the raw progress of the seek bars that set them;
 * 50 is the neutral value of exposure, brightness, contrast, saturation and hue, 0 that of shadow,
 * sharpen, blur and colour depth. The loaded bitmaps are not serialized.
 */
public class LayerObject implements Serializable, Cloneable {

    /**
     * Fixed by hand so that layers written by Java serialization still read back after compatible
     * field changes; changing the number makes every stored LayerObject fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Position given through the one-argument constructor; no getter or setter reads or changes it
     * after that.
     */
    private int index;
    /**
     * Kind of content the layer holds. It starts as "none", and the tests set "text", "clipart"
     * and "png": png layers keep their file in pngPath and clipart layers keep theirs in svgPath.
     */
    private String foreType = "none";
    private String pngPath;
    private String svgPath;
    private boolean iscutorcrop;
    private String textValue;
    private String fontType = "Arial.otf";
    private String fontStyle = "Normal";
    private int foregroundColor;
    private boolean isShadowAllowed;
    /**
     * paddingPercent and opactiy start at 100 rather than Java's default of 0, which the int
     * fields without an initializer keep.
     */
    private int paddingPercent = 100;
    private int xAxis;
    private int yAxis;
    private int rotateAngle;
    private int opactiy = 100;
    private int shadow;
    private int exposure = 50;
    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 50;
    private int hue = 50;
    private int sharpen;
    private int blur;
    private int colordepth;
    private int innGlow;
    private int outGlow;
    private int glowColor;
    private int mergeleft;
    private int mergeright;
    private int mergetop;
    private int mergebottom;
    private int feather;
    private boolean isLocked;
    /**
     * A new layer is shown until setVisible(false) is called; isLocked starts false.
     */
    private boolean visible = true;
    /**
     * Because these are transient, both bitmaps are null after deserialization and must be set
     * again. Because clone copies references, a clone and its original share the same Bitmap
     * objects until one of them is given a new one.
     */
    private transient Bitmap loadedPng;
    private transient Bitmap loadedLayerPng;

    /**
     * Leaves index at 0 and every other field at the defaults declared above.
     */
    public LayerObject() {
    }

    public LayerObject(int index) {
        this.index = index;
    }

    /**
     * A copy with the same values; the copy's fields are its own, so changing one layer leaves the
     * other as it was.
     */
    @Override
    public LayerObject clone() {
        // Object.clone copies field by field. The shared strings are immutable and the ints and
        // booleans are copied by value, so a setter called on one copy never reaches the other.
        try {
            return (LayerObject) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; the catch exists only because
            // Object.clone declares the checked exception.
            throw new AssertionError(e);
        }
    }

    public String getForeType() { return foreType; }
    public void setForeType(String foreType) { this.foreType = foreType; }
    public String getPngPath() { return pngPath; }
    public void setPngPath(String pngPath) { this.pngPath = pngPath; }
    public String getSvgPath() { return svgPath; }
    public void setSvgPath(String svgPath) { this.svgPath = svgPath; }
    /**
     * Getter without an is or get prefix; setIscutorcrop is its setter, and the canvas tests
     * expect it to be true once a crop, erase or splash result has been applied to the layer.
     */
    public boolean iscutorcrop() { return iscutorcrop; }
    public void setIscutorcrop(boolean iscutorcrop) { this.iscutorcrop = iscutorcrop; }
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
    public String getFontType() { return fontType; }
    public void setFontType(String fontType) { this.fontType = fontType; }
    public String getFontStyle() { return fontStyle; }
    public void setFontStyle(String fontStyle) { this.fontStyle = fontStyle; }
    public int getForegroundColor() { return foregroundColor; }
    public void setForegroundColor(int foregroundColor) { this.foregroundColor = foregroundColor; }
    public boolean isShadowAllowed() { return isShadowAllowed; }
    public void setIsShadowAllowed(boolean isShadowAllowed) { this.isShadowAllowed = isShadowAllowed; }
    public int getPaddingPercent() { return paddingPercent; }
    public void setPaddingPercent(int paddingPercent) { this.paddingPercent = paddingPercent; }
    public int getxAxis() { return xAxis; }
    public void setxAxis(int xAxis) { this.xAxis = xAxis; }
    public int getyAxis() { return yAxis; }
    public void setyAxis(int yAxis) { this.yAxis = yAxis; }
    public int getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(int rotateAngle) { this.rotateAngle = rotateAngle; }
    public int getOpactiy() { return opactiy; }
    public void setOpactiy(int opactiy) { this.opactiy = opactiy; }
    public int getShadow() { return shadow; }
    public void setShadow(int shadow) { this.shadow = shadow; }
    public int getExposure() { return exposure; }
    public void setExposure(int exposure) { this.exposure = exposure; }
    public int getBrightness() { return brightness; }
    public void setBrightness(int brightness) { this.brightness = brightness; }
    public int getContrast() { return contrast; }
    public void setContrast(int contrast) { this.contrast = contrast; }
    public int getSaturation() { return saturation; }
    public void setSaturation(int saturation) { this.saturation = saturation; }
    public int getHue() { return hue; }
    public void setHue(int hue) { this.hue = hue; }
    public int getSharpen() { return sharpen; }
    public void setSharpen(int sharpen) { this.sharpen = sharpen; }
    public int getBlur() { return blur; }
    public void setBlur(int blur) { this.blur = blur; }
    public int getColordepth() { return colordepth; }
    public void setColordepth(int colordepth) { this.colordepth = colordepth; }
    public int getInnGlow() { return innGlow; }
    public void setInnGlow(int innGlow) { this.innGlow = innGlow; }
    public int getOutGlow() { return outGlow; }
    public void setOutGlow(int outGlow) { this.outGlow = outGlow; }
    public int getGlowColor() { return glowColor; }
    public void setGlowColor(int glowColor) { this.glowColor = glowColor; }
    public int getMergeleft() { return mergeleft; }
    public void setMergeleft(int mergeleft) { this.mergeleft = mergeleft; }
    public int getMergeright() { return mergeright; }
    public void setMergeright(int mergeright) { this.mergeright = mergeright; }
    public int getMergetop() { return mergetop; }
    public void setMergetop(int mergetop) { this.mergetop = mergetop; }
    public int getMergebottom() { return mergebottom; }
    public void setMergebottom(int mergebottom) { this.mergebottom = mergebottom; }
    public int getFeather() { return feather; }
    public void setFeather(int feather) { this.feather = feather; }
    public boolean isLocked() { return isLocked; }
    public void setIsLocked(boolean isLocked) { this.isLocked = isLocked; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setLoadedPng(Bitmap loadedPng) { this.loadedPng = loadedPng; }
    public void setLoadedLayerPng(Bitmap loadedLayerPng) { this.loadedLayerPng = loadedLayerPng; }
    public Bitmap getLoadedLayerPng() { return loadedLayerPng; }
}
