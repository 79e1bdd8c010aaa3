/*
 * Builds the rotation steps for one wheel spin as a RotationByModifier subclass. The static prev
 * and current slot indexes are the state shared between spins. getArray turns them into a list of
 * steps, then copies current into prev, so the next spin starts from the slot this one stopped on.
 */
package eu.melviro;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;

public class WheelRotator extends RotationByModifier {
    /**
     * Slot the wheel rests on before the next spin. Only getArray writes it, at its end.
     */
    public static int prev = 0;

    /**
     * Target slot that getArray reads for the next spin.
     */
    public static int current = 8;

    /**
     * Arguments are taken as (rotation, duration) but passed to RotationByModifier as (duration,
     * rotation), so callers must use this order.
     */
    public WheelRotator(float rotation, float timer) {
        super(timer, rotation);
    }

    @Override
    protected void onModifierStarted(IEntity pItem) {
        super.onModifierStarted(pItem);
    }

    @Override
    protected void onModifierFinished(IEntity pItem) {
        super.onModifierFinished(pItem);
    }

    /**
     * Builds one spin as a sequence: speed up, full turns, move to the target, slow down. Each
     * 360/10 step is 36 degrees, one of the ten slots. For example, prev=3 and current=8 give
     * 36*(3-10) = -252, then -36*8 = -288.
     */
    public static IEntityModifier[] getArray() {
        ArrayList<IEntityModifier> list = new ArrayList<IEntityModifier>();
        Log.d("ENGINE", "PREV = " + prev + " CURRENT = " + current);


        // The speed-up steps add up to 10+30+60+120+140 = 360 degrees, so the ramp leaves the slot
        // where it was.
        list.add(new LoopEntityModifier(new WheelRotator(10,   0.2f), 1));
        list.add(new LoopEntityModifier(new WheelRotator(30,  0.2f), 1));
        list.add(new LoopEntityModifier(new WheelRotator(60,  0.2f), 1));
        list.add(new LoopEntityModifier(new WheelRotator(120, 0.2f), 1));

        list.add(new LoopEntityModifier(new WheelRotator(140, 0.1f), 1));

        // 22 loops of 360 degrees take 22*0.2 = 4.4 seconds and add no net slot change.
        list.add(new LoopEntityModifier(new WheelRotator(360, 0.2f), 22));

        list.add(new LoopEntityModifier(new WheelRotator(360f/10f * (prev - 10), 0.2f), 1));

        list.add(new LoopEntityModifier(new WheelRotator(-360f/10f * current, 0.2f), 1));

        // The slow-down steps add up to 140+120+60+30+15 = 365, and the last -5 step brings that
        // back to 360. So only the two slot steps above move the wheel to a new slot.
        list.add(new LoopEntityModifier(new WheelRotator(140, 0.3f), 1));
        list.add(new LoopEntityModifier(new WheelRotator(120, 0.4f), 1));
        list.add(new LoopEntityModifier(new WheelRotator(60,  0.4f), 1));
        list.add(new LoopEntityModifier(new WheelRotator(30,  0.4f), 1));
        list.add(new LoopEntityModifier(new WheelRotator(15,  0.6f), 1));
        list.add(new RotationByModifier(0.5f, -5));

        // Has to run after both slot steps have read prev, otherwise the first would use the new
        // value.
        prev = current;

        return list.toArray(new IEntityModifier[list.size()]);
    }
}
