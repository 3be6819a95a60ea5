/*
 * Fullscreen-video chrome client whose enclosing instance is the given article fragment.
 */
package unnamed;

public final class ArticleChromeClient extends ArticleInfoFragment.FullscreenVideoChromeClient {

    public ArticleChromeClient(ArticleInfoFragment articleFragment) {
        articleFragment.super();
    }
}
