import java.util.Vector;

public class DCWet extends c
{
	private boolean d_3;
	private static Object[] g_3;
	// Gravity applied to the vertical speed every step
	private static int d_5;
	private static int i = 8;

	// Moves an entity for one step, handling tile and entity collisions and the level bounds
	private static void c(Object[] e, int deltaTime)
	{
		((int[]) e[1])[21] = ((int[]) e[1])[21] + 1;
		if ((((int[]) e[1])[17] & 0x400) == 0)
		{
			// One step per 20 time units. At deltaTime 60, steps is 3 and a speed of 100 moves 300
			// this call. Under 20, steps is 0 and both speeds become 0 and stay 0, because the
			// division at the end only runs for steps above 1.
			int steps = deltaTime / 20;
			((int[]) e[1])[6] = ((int[]) e[1])[6] * steps;
			((int[]) e[1])[7] = ((int[]) e[1])[7] * steps;
			if ((((int[]) e[1])[17] & 0x200) == 0)
			{
				// The final position is set from these saved values plus the resolved speeds, so
				// the position changes made during the tile checks are replaced, not added to.
				int oldX = ((int[]) e[1])[3];
				int oldY = ((int[]) e[1])[4];
				if ((((int[]) e[1])[17] & 0x100) == 0)
				{
					boolean bounced = false;
					// Vertical tile collision
					int tile = a(e, ((int[]) e[1])[3], ((int[]) e[1])[4], 0, ((int[]) e[1])[7], 6);
					int tileFlags = ((int[][]) g_3[16])[tile][1];
					int frictionX = ((int[]) g_3[4])[0];
					int frictionY = ((int[]) g_3[4])[0];
					// Type 9 keeps its full horizontal speed on every bounce.
					if (((int[]) e[1])[9] == 9)
					{
						frictionX = 0;
					}
					// Flags 0x10, 8, 2 and 4 swap and re-sign the two speed components. Without
					// 0x20 the vertical speed reflects; with 0x20 the tile is passed through.
					if ((tileFlags & 0x10) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.min(0, ((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 8) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.max(0, -((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 2) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.abs(((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 4) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = -Math.abs(-((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 0x20) == 0)
					{
						((int[]) e[1])[7] = -((int[]) e[1])[7] * (255 - frictionY) >> 8;
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						bounced = true;
					}
					else
					{
						((int[]) e[1])[4] = ((int[]) e[1])[4] + ((int[]) e[1])[7];
					}
					// Horizontal tile collision
					int sideTile = a(e, ((int[]) e[1])[3], ((int[]) e[1])[4], ((int[]) e[1])[6], 0, 6);
					int sideFlags;
					if (((sideFlags = ((int[][]) g_3[16])[sideTile][1]) & 0x10) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.min(0, ((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 8) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.max(0, -((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 2) != 0)
					{
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.abs(((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 4) != 0)
					{
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = -Math.abs(-((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 0x20) == 0)
					{
						((int[]) e[1])[6] = -((int[]) e[1])[6] * (255 - frictionX) >> 8;
						bounced = true;
					}
					else
					{
						((int[]) e[1])[3] = ((int[]) e[1])[3] + ((int[]) e[1])[6];
					}
					// A bounce leaving less vertical speed than one step of gravity ends at zero
					// instead of bouncing again.
					if (bounced && Math.abs(((int[]) e[1])[7]) < d_5)
					{
						((int[]) e[1])[7] = 0;
					}
					// Counts bounces in [12]; once past the limit in [13], a(e, 5, false) runs.
					if (bounced)
					{
						((int[]) e[1])[12] = ((int[]) e[1])[12] + 1;
						if (((int[]) e[1])[12] > ((int[]) e[1])[13])
						{
							a(e, 5, false);
						}
					}
				}
				// Collisions with nearby entities
				if (((int[]) e[1])[6] != 0 || ((int[]) e[1])[7] != 0)
				{
					Vector entities;
					// Iterating from the end keeps the remaining indices valid if an entry at or
					// after the current index is removed during the loop.
					for (int index = (entities = (Vector) g_3[6]).size() - 1; index >= 0; index--)
					{
						Object[] other;
						// Positions are in 1/65536 tile units, since the level bounds are lengths
						// shifted left by 16. 262144 is 4 tiles either side.
						if (((int[]) (other = (Object[]) entities.elementAt(index))[1])[3] <= ((int[]) e[1])[3] + 262144
								&& ((int[]) other[1])[3] >= ((int[]) e[1])[3] - 262144
								&& (((int[]) other[1])[17] & 0x400) == 0)
						{
							if (a(e, other, ((int[]) e[1])[6], 0, false))
							{
								boolean critical = false;
								if ((((int[]) e[1])[17] & 0x80) != 0 && (((int[]) e[1])[17] & 0x8000) == 0
										&& (((int[]) other[1])[17] & 0x40) != 0
										&& a(e, other, ((int[]) e[1])[6], 0, true))
								{
									critical = true;
								}
								a(e, other, critical);
								// 0x2000 on the target reverses the speed along the axis of the
								// hit and keeps 100/256 (about 39%) of both components.
								if ((((int[]) other[1])[17] & 0x2000) != 0)
								{
									((int[]) e[1])[6] = -((int[]) e[1])[6] * 100 >> 8;
									((int[]) e[1])[7] = ((int[]) e[1])[7] * 100 >> 8;
								}
							}
							if (a(e, other, 0, ((int[]) e[1])[7], false))
							{
								boolean critical = false;
								if ((((int[]) e[1])[17] & 0x80) != 0 && (((int[]) e[1])[17] & 0x8000) == 0
										&& (((int[]) other[1])[17] & 0x40) != 0
										&& a(e, other, 0, ((int[]) e[1])[7], true))
								{
									critical = true;
								}
								a(e, other, critical);
								if ((((int[]) other[1])[17] & 0x2000) != 0)
								{
									((int[]) e[1])[6] = ((int[]) e[1])[6] * 100 >> 8;
									((int[]) e[1])[7] = -((int[]) e[1])[7] * 100 >> 8;
								}
							}
						}
					}
				}
				((int[]) e[1])[3] = oldX + ((int[]) e[1])[6];
				((int[]) e[1])[4] = oldY + ((int[]) e[1])[7];
			}
			else if ((((int[]) e[1])[17] & 0x100) == 0)
			{
				((int[]) e[1])[3] = ((int[]) e[1])[3] + ((int[]) e[1])[6];
				((int[]) e[1])[4] = ((int[]) e[1])[4] + ((int[]) e[1])[7];
			}
			// Gravity is applied after the move, so it affects the next step. A zero horizontal
			// speed leaves the facing in [11] unchanged.
			if ((((int[]) e[1])[17] & 0x100) == 0)
			{
				((int[]) e[1])[7] = ((int[]) e[1])[7] - d_5;
				if ((((int[]) e[1])[17] & 0x40) == 0)
				{
					if (((int[]) e[1])[6] > 0)
					{
						((int[]) e[1])[11] = 1;
					}
					if (((int[]) e[1])[6] < 0)
					{
						((int[]) e[1])[11] = 0;
					}
				}
			}
			// Outside the level: remove the entity or clamp it back in
			if (((int[]) e[1])[4] < 0 || ((int[]) e[1])[3] < 0
					|| ((int[]) e[1])[3] > ((byte[][]) g_3[9])[0].length << 16
					|| ((int[]) e[1])[4] > 2 * ((byte[][]) g_3[9]).length << 16)
			{
				// The entity is removed unless both flags allow clamping and it has health left.
				// Types 4, 5 and 6 are neither removed nor clamped.
				if ((((int[]) e[1])[17] & 0x40) == 0 && (((int[]) e[1])[17] & 0x200000) == 0
						|| ((int[]) e[1])[14] <= 0)
				{
					if (((int[]) e[1])[9] != 5 && ((int[]) e[1])[9] != 6 && ((int[]) e[1])[9] != 4)
					{
						c(e);
						((int[]) e[1])[6] = 0;
					}
				}
				else
				{
					if (((int[]) e[1])[4] < 0)
					{
						((int[]) e[1])[4] = 0;
						((int[]) e[1])[7] = 0;
					}
					if (((int[]) e[1])[4] > ((byte[][]) g_3[9]).length << 17)
					{
						((int[]) e[1])[4] = ((byte[][]) g_3[9]).length << 17;
						((int[]) e[1])[7] = 0;
					}
					if (((int[]) e[1])[3] < 0)
					{
						((int[]) e[1])[3] = 0;
						if (((int[]) e[1])[6] < 0)
						{
							((int[]) e[1])[6] = -((int[]) e[1])[6] >> 1;
						}
					}
					if (((int[]) e[1])[3] > ((byte[][]) g_3[9])[0].length << 16)
					{
						((int[]) e[1])[3] = ((byte[][]) g_3[9])[0].length << 16;
						if (((int[]) e[1])[6] > 0)
						{
							((int[]) e[1])[6] = -((int[]) e[1])[6] >> 1;
						}
					}
				}
			}
			if ((((int[]) e[1])[17] & 0x80000) != 0 && ((int[]) e[1])[7] < 0)
			{
				((int[]) e[1])[14] = -1;
				a(e, 5, false);
			}
			// Returns the speeds to per-step values after the multiplied move. Integer division
			// truncates toward zero.
			if (steps > 1)
			{
				((int[]) e[1])[6] = ((int[]) e[1])[6] / steps;
				((int[]) e[1])[7] = ((int[]) e[1])[7] / steps;
			}
		}
	}

	// Removes an entity from the world
	private static void c(Object[] e)
	{
		// These run before removal, while the entity is still in the list.
		a(e, 7, false);
		a_15(g_3, true);
		((Vector) g_3[6]).removeElement(e);
	}

	// Resolves a hit of one entity against another: pickups, damage and knock-back
	private static void a(Object[] e, Object[] other, boolean critical)
	{
		// Hits on the entity in e[2] are ignored while b_3(e) is below 500.
		if ((Object[]) e[2] == other && b_3(e) < 500)
		{
			return;
		}
		Object[] owner = null;
		if ((((int[]) e[1])[17] & 0x40) != 0 && e != (Object[]) other[2])
		{
			owner = e;
		}
		else if ((Object[]) e[2] != null && (((int[]) ((Object[]) e[2])[1])[17] & 0x40) != 0
				&& (Object[]) e[2] != (Object[]) other[2])
		{
			owner = (Object[]) e[2];
		}
		if (((int[]) other[1])[0] == 47 || ((int[]) other[1])[0] == 50)
		{
			((int[]) e[1])[7] = d_5 * 20;
		}
		if ((((int[]) other[1])[17] & 0x100000) != 0)
		{
			Object[] player = null;
			if (((int[]) e[1])[0] == 1)
			{
				player = e;
			}
			else if ((Object[]) e[2] != null && ((int[]) ((Object[]) e[2])[1])[0] == 1)
			{
				player = (Object[]) e[2];
			}
			if (player != null && ((int[]) other[1])[14] > 0)
			{
				// Pickup 45 is left untouched while health is already at the maximum. Otherwise it
				// heals half the maximum, capped: at max 100 and health 80, health becomes 100.
				if (((int[]) other[1])[0] == 45 && ((int[]) player[1])[14] >= ((int[]) player[1])[15])
				{
					return;
				}
				if (((int[]) other[1])[0] == 45)
				{
					((int[]) player[1])[14] = Math.min(((int[]) player[1])[15], ((int[]) player[1])[14] + ((int[]) player[1])[15] / 2);
				}
				else if (((int[]) other[1])[0] == 44 && ((int[]) other[1])[2] != 0)
				{
					((int[][]) g_3[15])[((int[]) player[1])[10]][Math.abs(((int[]) other[1])[2]) - 1] = Math.max(0,
							((int[][]) g_3[15])[((int[]) player[1])[10]][Math.abs(((int[]) other[1])[2]) - 1]);
					// Slots above 8 gain 1 and the rest gain 3, after a negative count has been
					// raised to 0.
					int amount = Math.abs(((int[]) other[1])[2]) == 0 ? 0 : Math.abs(((int[]) other[1])[2]) > 8 ? 1 : 3;
					((int[][]) g_3[15])[((int[]) player[1])[10]][Math.abs(((int[]) other[1])[2]) - 1] += amount;
				}
				d(other, ((int[]) other[1])[14]);
				return;
			}
		}
		else if ((((int[]) e[1])[17] & 1) != 0 && (((int[]) other[1])[17] & 8) != 0
				|| (((int[]) e[1])[17] & 2) != 0 && (((int[]) other[1])[17] & 0x10) != 0
				|| (((int[]) e[1])[17] & 4) != 0 && (((int[]) other[1])[17] & 0x20) != 0)
		{
			if ((((int[]) e[1])[17] & 0x80) != 0)
			{
				a(e, 5, false);
			}
			if ((((int[]) other[1])[17] & 0x40) != 0 && owner != null && owner != other)
			{
				other[3] = owner;
				d_3(e);
				if (((int[]) other[1])[9] == 0)
				{
					a(other, 1, false);
				}
			}
			if (owner != other)
			{
				// A critical hit on type 1 only counts when g_3[4][17] is 2. It adds half the
				// damage, so 30 becomes 45.
				if (critical && ((int[]) other[1])[0] == 1 && ((int[]) g_3[4])[17] != 2)
				{
					critical = false;
				}
				d(other, ((int[]) e[1])[16] + (critical ? ((int[]) e[1])[16] / 2 : 0));
				g_3[13] = other;
			}
			if (((int[]) other[1])[14] > 0 && (((int[]) other[1])[17] & 0x400) == 0)
			{
				if ((((int[]) e[1])[17] & 0x40) != 0 && (((int[]) e[1])[17] & 4) != 0
						&& (((int[]) other[1])[17] & 0x20) != 0)
				{
					if ((((int[]) e[1])[17] & 0x4000) != 0)
					{
						((int[]) e[1])[19] = ((int[]) e[1])[19] + 10000;
					}
					else
					{
						d(e, ((int[]) other[1])[16]);
						((int[]) e[1])[18] = 5000;
					}
					if ((((int[]) other[1])[17] & 0x100) == 0)
					{
						((int[]) other[1])[6] = ((int[]) other[1])[6] + ((int[]) e[1])[6];
						((int[]) other[1])[7] = ((int[]) other[1])[7] + 6000;
						return;
					}
				}
				else if (((int[]) other[1])[0] != 7 && (((int[]) other[1])[17] & 0x100) == 0)
				{
					// Knock-back scaled by the attacker's speed and damage
					((int[]) other[1])[6] = ((int[]) other[1])[6] + 120
							* (10 * ((int[]) e[1])[6] / 100 + ((int[]) e[1])[16] * ((int[]) e[1])[6] / 1000) / 100;
					((int[]) other[1])[7] = ((int[]) other[1])[7] + 80
							* (10 * ((int[]) e[1])[7] / 100 + ((int[]) e[1])[16] * ((int[]) e[1])[7] / 1000) / 100;
					((int[]) other[1])[7] = Math.max(-10000, Math.min(((int[]) other[1])[7], 10000));
					return;
				}
			}
		}
		else if ((((int[]) other[1])[17] & 0x2000) != 0 && (((int[]) e[1])[17] & 0x80) != 0)
		{
			((int[]) e[1])[12] = ((int[]) e[1])[12] + 1;
			if (((int[]) e[1])[12] > ((int[]) e[1])[13])
			{
				a(e, 5, false);
			}
		}
	}
}
