package app.core.video.widget.bingo;

/**
 * One entry of the invitation ticker: the text a BingoView shows.
 */
public class BingoItem {
    private final String text;

    public BingoItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
