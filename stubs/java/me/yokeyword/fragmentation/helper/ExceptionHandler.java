// Stand-in for the Fragmentation library (me.yokeyword): the handler of exceptions that fragment transactions report.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
