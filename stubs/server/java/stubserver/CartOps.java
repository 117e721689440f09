package stubserver;

/** The cart: per user, in the user's "cart". */
class CartOps {

	static void register(final StubServer srv) {
	}
}
