package postit

/** What a post-it's ink view hands its page state to: the PDF fragment and the page's drawings. */
interface PostItListener
