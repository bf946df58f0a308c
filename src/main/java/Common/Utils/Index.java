/*
 * A counter object that callers share so several calls can count up or down together.
 */
package Common.Utils;

/**
 * A mutable int passed by reference; starts at 0.
 */
public class Index {
    private int value = 0;

    public void Inc(){ value++; }
    public void Dec(){ value--; }
    public int getValue(){ return value; }
}
