/*
 * Holds one row of the variant filter: a template dimension with two flags that
 * DimensionsTableForm edits in place.
 */
package zalleRex.ProjectData.SapforData.Arrays;

/**
 * A dimension of a template that loops index, with the states the variants may give it: the
 * per-dimension filter of the parallel variants.
 */
public class TemplateDimension {
    public String template;
    /**
     * 1-based.
     */
    public int dimension;
    /**
     * Both flags start true, so a new dimension lets every variant through until the user clears
     * one.
     */
    public boolean distributed = true;
    public boolean multiplied = true;

    public TemplateDimension(String template_in, int dimension_in) {
        template = template_in;
        dimension = dimension_in;
    }
}
