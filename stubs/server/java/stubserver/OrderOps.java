package stubserver;

/** Orders and payment. */
class OrderOps {

	static void register(final StubServer srv) {
	}
}
