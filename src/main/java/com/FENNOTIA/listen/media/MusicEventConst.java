package com.FENNOTIA.listen.media;

/**
 * Holds no members; the related enums are in their own MusicEventConst$ files.
 */
public class MusicEventConst {

}
