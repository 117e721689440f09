package stubserver;

/** The personal centre: addresses, favourites, messages, comments, coupons, feedback. */
class MineOps {

	static void register(final StubServer srv) {
	}
}
