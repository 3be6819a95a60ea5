package unnamed;

public final class ArticleChromeClient extends ArticleFragment.FullscreenVideoChromeClient {

    public ArticleChromeClient(ArticleFragment articleFragment) {
        // Qualified super call binds the inherited inner class to this fragment. A null fragment
        // throws here.
        articleFragment.super();
    }
}
