/*
 * Empty class with no members or behavior.
 */
package com.meldatia.app.notepad;

class Placeholder {}
