/*
 * Accumulates newline-terminated lines in one buffer that toString returns whole and Clear
 * empties.
 */
package Common.Utils;

/**
 * Collects the lines of messages for the user; empty until something is written.
 */
public class TextLog {
    private final StringBuilder text = new StringBuilder();

    public void Writeln( String line ){ text.append( line).append( "\n"); }
    /**
     * An alias that behaves exactly as Writeln.
     */
    public void Writeln_( String line ){ Writeln( line); }
    public boolean isEmpty(){ return text.length() == 0; }
    public void Clear(){ text.setLength( 0); }

    @Override public String toString(){ return text.toString(); }
}
