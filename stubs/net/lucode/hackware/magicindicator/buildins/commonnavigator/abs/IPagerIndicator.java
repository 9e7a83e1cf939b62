// Stands in for magicindicator's IPagerIndicator (not served here): a shared selection mark; a view that
// implements it is laid over the tabs. The callers return none.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Empty here; magicindicator's IPagerIndicator declares page-scroll, page-selected, scroll-state
 * and position-data callbacks.
 */
public interface IPagerIndicator {
}
