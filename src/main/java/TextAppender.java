/**
 * Chainable text sink, where each append returns an appender for further calls.
 */
public interface TextAppender {
    TextAppender appendChar(char c);

    TextAppender appendSegment(LogMessage segment);
}
