// Stand-in for ObjectBox's Transaction (ObjectBox's native store has no Linux arm64 build served); the stand-in store
// writes each put or remove at once under the store's lock, so a transaction carries nothing.
package io.objectbox;

public class Transaction {
}
