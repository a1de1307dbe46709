/*
 * Unit of work that exposes a priority alongside its execute step.
 */
package kr.co.belrolor.ebook.manager;

public interface ExecutableTask {
    int getPriority();

    void execute();
}
