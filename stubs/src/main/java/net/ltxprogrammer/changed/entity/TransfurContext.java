// Stand-in for Changed's transfur context (how a transfur happened).
package net.ltxprogrammer.changed.entity;

public class TransfurContext {
}
