/*
 * Value holder for one news entry: a thumbnail address, a title and body markup that NewsAdapter
 * renders as HTML.
 */
package app.core.helper;

public class NewsItem {

    public final String thumbUrl;
    public final String title;
    public final String html;

    public NewsItem(String thumbUrl, String title, String html) {
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.html = html;
    }
}
