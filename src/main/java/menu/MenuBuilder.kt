/*
 * Gives the AppCompat menu builder a name in this package.
 */
package menu

typealias MenuBuilder = androidx.appcompat.view.menu.MenuBuilder
