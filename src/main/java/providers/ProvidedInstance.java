package providers;

/**
 * The object that PdfBarcodeHelper.create() hands out; its callers only hold it.
 */
public final class ProvidedInstance {
}
