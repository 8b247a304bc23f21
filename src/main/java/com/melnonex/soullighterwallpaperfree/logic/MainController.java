/*
 * Runs a live-wallpaper scene of souls, lighters, comets and particle flares, with stepEvent
 * taking a frame delta. Every step_count calls, stepEvent runs gameLogic to spawn souls and
 * lighters. It also schedules random star flashes, advances every soul and lighter, and either
 * trails active comets or launches idle ones. Souls and lighters sit in three size-indexed lists,
 * so an object's size field (0, 1 or 2) is also its index into souls_lists or lights_lists, which
 * destroySoul and destroyLighter rely on. New flares come from two pools and are appended to
 * effects, and settings persist through libGDX Preferences.
 */
package com.melnonex.soullighterwallpaperfree.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MainController {
    public Preferences settings = Gdx.app.getPreferences("preferences");
    /**
     * The scale is stored as an integer percentage; a missing key reads as 0, which the
     * constructor treats as unset.
     */
    public float world_scale = (float) settings.getInteger("world_scale") / 100;
    public float prev_world_scale;

    /**
     * Each list is indexed by its objects' size field: 0 small, 1 medium, 2 large, matching the
     * order the constructor adds them to souls_lists and lights_lists.
     */
    public ArrayList<Soul> soul_small;
    public ArrayList<Soul> soul_med;
    public ArrayList<Soul> soul_big;
    public ArrayList<Lighter> light_small;
    public ArrayList<Lighter> light_med;
    public ArrayList<Lighter> light_big;
    public ArrayList<ArrayList<Soul>> souls_lists; //позволяет перебирать списки через for
    public ArrayList<ArrayList<Lighter>> lights_lists; //позволяет перебирать списки через for
    public ArrayList<ParticleEffect> effects;
    public ArrayList<Comet> comets;
    private int max_comets;

    private int souls_count;
    private int lighters_count;

    public int world_width;
    public int world_height;

    /**
     * intensity (fixed at max_intensity, 7) drives spawn rates, flash counts and comet odds;
     * cur_step counts down from step_count between gameLogic runs.
     */
    private int max_intensity;
    private int intensity;
    private int step_count;
    private int cur_step;

    /**
     * flash_step counts down to the next flashLogic call; flash_count holds the length of the
     * current interval.
     */
    private int flash_count;
    private int flash_step;

    /**
     * Each pool keeps at most one freed effect and builds a new one from its loaded template when
     * empty.
     */
    public ParticleEffectPool poolFlare;
    public ParticleEffectPool poolSoulFlare;

    public Random randomizer;

    public MainController(int par_world_width, int par_world_height){

        // Derives a default scale from the screen area: for 1080x1920, sqrt(2,073,600) = 1440 and
        // 144 - 14.4 = 129.6. That gives world_scale 1.296, saved as ceil(129.6) = 130 and read
        // back later as 1.3; the result is clamped to 0.25..2.5.
        if (world_scale == 0) {
            double screen_size = par_world_height*par_world_width;
            double size_sqrt = Math.sqrt(screen_size);
            double scale = size_sqrt/10 - size_sqrt/100;
            world_scale = (float)scale/100;
            if (world_scale < 0.25f) world_scale = 0.25f;
            if (world_scale > 2.5f) world_scale = 2.5f;
            settings.putInteger("world_scale", (int)Math.ceil(world_scale*100));
            settings.flush();
        }

        // bgtimer defaults to 30 when unset or stored as 0; this class does not read it again.
        int timer = settings.getInteger("bgtimer");
        if (timer == 0) {
            settings.putInteger("bgtimer", 30);
            settings.flush();
        }

        prev_world_scale = world_scale;

        soul_small = new ArrayList<Soul>();
        soul_med = new ArrayList<Soul>();
        soul_big = new ArrayList<Soul>();
        light_small = new ArrayList<Lighter>();
        light_med = new ArrayList<Lighter>();
        light_big = new ArrayList<Lighter>();
        souls_lists = new ArrayList<ArrayList<Soul>>();
        lights_lists = new ArrayList<ArrayList<Lighter>>();
        souls_lists.add(soul_small);
        souls_lists.add(soul_med);
        souls_lists.add(soul_big);
        lights_lists.add(light_small);
        lights_lists.add(light_med);
        lights_lists.add(light_big);
        effects = new ArrayList<ParticleEffect>();

        comets = new ArrayList<Comet>();
        max_comets = 3;
        // A fixed set of three comets is created once and reused: inactive ones are reset rather
        // than replaced.
        for (int i = 0; i < max_comets; i++) {
            comets.add(new Comet(this));
        }

        souls_count = 0;
        lighters_count = 0;
        world_width = par_world_width;
        world_height = par_world_height;
        max_intensity = 7;
        intensity = max_intensity;
        step_count = 60;
        cur_step = 0;

        flash_count = 15;
        flash_step = flash_count;

        ParticleEffect flare = new ParticleEffect();
        flare.load(Gdx.files.internal("flare"), Gdx.files.internal(""));
        flare.setEmittersCleanUpBlendFunction(true);
        poolFlare = new ParticleEffectPool(flare, 1, 1);

        ParticleEffect soulFlare = new ParticleEffect();
        soulFlare.load(Gdx.files.internal("soulFlare"), Gdx.files.internal(""));
        soulFlare.setEmittersCleanUpBlendFunction(true);
        poolSoulFlare = new ParticleEffectPool(soulFlare, 1 , 1);

        // The seed is a sum of day-of-year, hour, minute and second, so runs started at different
        // moments can share a seed.
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_YEAR)+calendar.get(Calendar.HOUR)+calendar.get(Calendar.MINUTE)+calendar.get(Calendar.SECOND);
        // These flags are forced to false on every construction, so stars and comets stay off
        // until something sets them true.
        settings.putBoolean("isdb", false);
        settings.putBoolean("isstars", false);
        settings.putBoolean("iscomets", false);
        settings.flush();

        randomizer = new Random(date);
    }

    public void stepEvent(float delta){
        // cur_step starts at 0, so the first call runs gameLogic at once; after that it runs every
        // step_count (60) calls.
        if (cur_step <= 0) {
            gameLogic();
            cur_step = step_count;
        }
        cur_step--;

        boolean isstars = settings.getBoolean("isstars");
        if (isstars == true) {
            if (flash_step <= 0) {
                flashLogic();
                // With intensity 7 the next interval is nextInt(13) + 5, i.e. 5 to 17 steps; an
                // intensity above 13 would give nextInt a bound of zero or less, which throws.
                flash_count = randomizer.nextInt(27-intensity*2) + 5;
                flash_step = flash_count;
            }
            flash_step--;
        }

        for(ArrayList<Soul> arr : this.souls_lists){
            for (int i = 0;i < arr.size(); i++) {
                arr.get(i).stepEvent(delta);
            }
        }

        for(ArrayList<Lighter> arr : this.lights_lists){
            for (int i = 0;i < arr.size(); i++){
                arr.get(i).stepEvent(delta);
            }
        }

        for (Comet comet : comets) {
            if (comet.active) {
                comet.update(delta);
                // An active comet gets a fresh flare at its current position on every step, scaled
                // by its size and world_scale, which leaves a trail.
                ParticleEffect newEffect = poolFlare.obtain();
                newEffect.scaleEffect(comet.size * world_scale);
                newEffect.setPosition(comet.x, comet.y);
                this.effects.add(newEffect);
                newEffect.start();
            }
            else {
                boolean iscomets = settings.getBoolean("iscomets");
                if (iscomets) {
                    // Each inactive comet launches with probability (intensity*2+10)/30000 per
                    // step, i.e. 24/30000 at intensity 7.
                    int chance = randomizer.nextInt(30000);
                    if (chance < intensity*2+10) {
                        float t_x, t_y, t_direction;

                        // choose the screen edge the comet enters from
                        switch (randomizer.nextInt(4)) {
                            // The comet starts 50 past the right edge in case 0, beyond
                            // world_height in case 1, at -50 x in case 2 and at -50 y in case 3.
                            // The other coordinate falls from one tenth to three tenths of that
                            // dimension; for height 1920 that is 192..575. Directions range
                            // 100..259, 190..349, -59..100 and 10..169.
                            case 0: {
                                t_x = world_width + 50;
                                t_y = world_height/10 + randomizer.nextInt((int)Math.ceil(world_height/5));
                                t_direction = randomizer.nextInt(160)+100;
                                break;
                            }
                            case 1: {
                                t_x = world_width/10 + randomizer.nextInt((int)Math.ceil(world_width/5));
                                t_y = world_height + 50;
                                t_direction = randomizer.nextInt(160)+190;
                                break;
                            }
                            case 2: {
                                t_x = -50;
                                t_y = world_height/10 + randomizer.nextInt((int)Math.ceil(world_height/5));
                                t_direction = randomizer.nextInt(160)*-1+100;
                                break;
                            }
                            case 3: {
                                t_x = world_width/10 + randomizer.nextInt((int)Math.ceil(world_width/5));
                                t_y = -50;
                                t_direction = randomizer.nextInt(160)+10;
                                break;
                            }
                            // Unreachable since nextInt(4) returns 0 to 3, but Java requires t_x,
                            // t_y and t_direction to be definitely assigned before reset.
                            default: {
                                t_x = 0;
                                t_y = 0;
                                t_direction = 0;
                            }
                        }
                        comet.reset(t_x, t_y, t_direction);
                    }
                }
            }
        }
    }

    // true if the point is valid and not too close to any existing soul
    private boolean checkDistances(float x, float y){
        // Negative coordinates are rejected, which is how gameLogic's -1, -1 start forces at least
        // one random draw; the minimum spacing is 64*world_scale, e.g. 83.2 at scale 1.3.
        if (x < 0 || y < 0) return false;
        for (int i = 0;i <= 2;i++){
            for (ArrayList<Soul> arr : this.souls_lists) {
                for (int index = 0; index < arr.size(); index++) {
                    Soul soul = arr.get(index);
                    if (Math.abs(Math.sqrt((soul.x-x)*(soul.x-x) + (soul.y-y)*(soul.y-y))) < 64*world_scale) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void gameLogic(){
        this.souls_count = 0;
        for(ArrayList<Soul> arr:this.souls_lists){
            this.souls_count += arr.size();
        }
        // At intensity 7, new souls are considered only while the total is at most ceil(15.75) =
        // 16. Each size list gets a chance only below floor(13.86) = 13 souls, and (7/2)*5 uses
        // integer division, giving a 15% chance per list per run.
        if (this.souls_count <= Math.ceil(this.intensity*3*0.75)){
            for (int i = 0;i <= 2;i++){
                ArrayList<Soul> arr = this.souls_lists.get(i);
                if (arr.size() < Math.floor(this.intensity*3*0.66f)) {
                    int chance = this.randomizer.nextInt(100);
                    if (chance < (this.intensity/2)*5) {
                        float newx = -1, newy = -1;
                        // Retries random positions until one is at least 64*world_scale from every
                        // soul; x is 75*world_scale plus [0, world_width - ceil(105*world_scale)),
                        // and y uses 80 and 120 the same way.
                        while (!checkDistances(newx, newy)) {
                            newx = 75*world_scale+this.randomizer.nextInt(this.world_width-(int)Math.ceil(105*world_scale));
                            newy = 80*world_scale+this.randomizer.nextInt(this.world_height-(int)Math.ceil(120*world_scale));
                        }
                        Soul new_soul = new Soul(newx, newy, i, this);
                        arr.add(new_soul);
                    }
                }
            }
        }
        // souls_count was taken before this run's spawns, so a soul added just now does not enable
        // lighters until the next run.
        if (this.souls_count > 0){
            for (int i = 0;i <= 2;i++) {
                ArrayList<Soul> souls = this.souls_lists.get(i);
                ArrayList<Lighter> lighters = this.lights_lists.get(i);
                // A list gets a lighter chance only while it has fewer lighters than half its
                // souls. The chance 100/((n+1)*13) uses integer division: 7% with no lighters, 3%
                // with one, 2% with two, 1% for three to six, and 0 from seven on.
                if (lighters.size() < (float) souls.size() / 2) {
                    int chance = this.randomizer.nextInt(100);
                    if (chance < 100/((lighters.size()+1)*13)) {
                        Lighter new_lighter = new Lighter(75*world_scale+this.randomizer.nextInt(this.world_width-(int)Math.ceil(105*world_scale)), 80*world_scale+this.randomizer.nextInt(this.world_height-(int)Math.ceil(120*world_scale)), i, this);
                        this.lights_lists.get(i).add(new_lighter);
                    }
                }
            }
        }
    }

    public void flashLogic(){
        // Half of the calls flash, each spawning 0 to intensity+1 flares at random inset
        // positions, scaled 0.10 to 0.59 times world_scale.
        if (this.randomizer.nextInt(10) < 5) {
            int chance = this.randomizer.nextInt(this.intensity + 2);
            for (int i = 0; i < chance; i++) {
                ParticleEffect newEffect = poolFlare.obtain();
                newEffect.setPosition(35*world_scale+this.randomizer.nextInt(this.world_width-(int)Math.ceil(65*world_scale)), 40*world_scale+this.randomizer.nextInt(this.world_height-(int)Math.ceil(80*world_scale)));
                newEffect.scaleEffect((float)(10+this.randomizer.nextInt(50))/100*world_scale);
                this.effects.add(newEffect);
                newEffect.start();
            }
        }
    }

    public void destroySoul(Soul soul){
        // soul.size doubles as the list index, so it must be 0, 1 or 2.
        ArrayList<Soul> arr = this.souls_lists.get(soul.size);
        // Removed before the lighter drops this soul and picks a new target, so it keeps no
        // reference to the removed soul.
        arr.remove(soul);
        if (soul.parent != null) {
            soul.parent.target = null;
            soul.parent.findTarget();
        }
        ParticleEffect newEffect = poolSoulFlare.obtain();
        newEffect.setPosition(soul.x, soul.y);
        newEffect.scaleEffect((soul.x_transform));
        // Recolours this effect's first emitter to RGB 0, 1, 1 before starting it.
        newEffect.getEmitters().first().getTint().setColors(new float[]{0f, 1f, 1f});
        this.effects.add(newEffect);
        newEffect.start();
    }

    public void destroyLighter(Lighter lighter){
        ArrayList<Lighter> arr = this.lights_lists.get(lighter.size);
        // Clears the soul's back-link so it no longer refers to the lighter being removed; the
        // flare is placed at object_point and scaled to twice x_transform.
        if (lighter.target != null) {
            lighter.target.parent = null;
        }
        ParticleEffect newEffect = poolFlare.obtain();
        newEffect.scaleEffect(lighter.x_transform*2);
        newEffect.setPosition(lighter.object_point.x, lighter.object_point.y);
        this.effects.add(newEffect);
        newEffect.start();
        arr.remove(lighter);
    }
}
