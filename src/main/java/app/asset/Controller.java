package app.asset;

/**
 * Acts on an item shown by a renderer.
 */
public interface Controller {
}
