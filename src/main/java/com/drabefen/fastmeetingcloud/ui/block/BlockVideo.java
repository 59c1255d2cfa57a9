/*
 * Declares an empty class with no fields or methods.
 */
package com.drabefen.fastmeetingcloud.ui.block;

public class BlockVideo {
}
