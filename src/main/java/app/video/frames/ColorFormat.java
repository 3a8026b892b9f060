/*
 * Names three frame formats, and each one prints as its label through toString.
 */
package app.video.frames;

public enum ColorFormat {
    I420("I420"),
    NV21("NV21"),
    JPEG("JPEG");

    public String label;

    ColorFormat(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
