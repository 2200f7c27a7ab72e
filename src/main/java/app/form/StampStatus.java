package app.form;

/**
 * State of a site's stamp on the loyalty trail map, which picks its marker colour.
 */
public enum StampStatus {
    NOT_YET_AVAILABLE,
    AVAILABLE,
    COLLECTED
}
