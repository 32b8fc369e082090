/*
 * Immutable holder tying a label and a type string to a URL, all fixed at construction.
 */
package app.ads;

import java.net.URL;

public final class ImageSource {
    public final String label;
    public final URL url;
    public final String type;

    public ImageSource(String label, URL url, String type) {
        this.label = label;
        this.url = url;
        this.type = type;
    }
}
