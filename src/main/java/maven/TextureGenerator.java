/*
 * Static helpers that rewrite libGDX textures pixel by pixel through pixmaps: swapping exact
 * colours, overlaying a red tint where a mask is set, converting HSV to RGB, and splitting a
 * texture into six layer textures by mask colour. The instance id field is not read by any of the
 * static methods. genDynamicTexture and genStylesTextures dispose the textures passed in, so
 * callers must not use those afterwards.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.MathUtils;

public class TextureGenerator
{
    public TextureGenerator(String id)
    {
        this.id = id;
    }

    public String id;

    /**
     * Replaces only exact matches, red to gold, yellow to brown and blue to pink, so nearby shades
     * stay unchanged; the input texture is left undisposed and a new texture is returned.
     */
    public static Texture genTexture(Texture myTexture) {

        TextureData textureData = myTexture.getTextureData(); //meta data for texture e.g. bitmap, png, jpg, etc.
        textureData.prepare();    //this needs to be called before consuming the pixmap
        Pixmap pixmap = textureData.consumePixmap();  //the pixmap that will be used to modify the image

        for(int y = 0; y < pixmap.getHeight(); y++) {
            for (int x = 0; x < pixmap.getWidth(); x++) {
                //get the pixel from the orginial image
                Color pixelColor = new Color(pixmap.getPixel(x, y));

                pixmap.getPixel(x, y);
                // Without blending, drawPixel writes the new colour outright instead of mixing it
                // with the old pixel.
                pixmap.setBlending(Pixmap.Blending.None);
                if(pixelColor.equals(Color.RED)) {//if the pixel color is red
                    pixmap.setColor(Color.GOLD);//replace with gold
                    pixmap.drawPixel(x, y);
                }else if(pixelColor.equals(Color.YELLOW)) {//if the pixel color is yellow
                    pixmap.setColor(Color.BROWN);//replace with brown
                    pixmap.drawPixel(x, y);
                }else if(pixelColor.equals(Color.BLUE)) {//if the pixel color is blue
                    pixmap.setColor(Color.PINK);//replace with pink
                    pixmap.drawPixel(x, y);
                }
            }
        }
        Texture texture = new Texture(pixmap);
        textureData.disposePixmap();
        pixmap.dispose();
        return texture;
    }

    /**
     * For every position with a non-zero mask pixel, the overlay gets the source pixel plus a red
     * square at alpha 100/255 on top; other positions stay transparent, and the overlay is then
     * drawn onto a blank result pixmap.
     */
    public static Texture genDynamicTexture(Texture myTexture,Texture maskTexture) {

        Texture texture = myTexture;
        Texture rTexture = maskTexture;
        // Texture data is prepared only when not already prepared, since libGDX file data refuses
        // a second prepare.
        if (!texture.getTextureData().isPrepared())
        {
            texture.getTextureData().prepare();
        }
        if (!rTexture.getTextureData().isPrepared())
        {
            rTexture.getTextureData().prepare();
        }
        Pixmap sourcePixmap =  texture.getTextureData().consumePixmap();;
        Pixmap maskPixmap =  rTexture.getTextureData().consumePixmap();
        Pixmap result = new Pixmap(texture.getWidth(), texture.getHeight(), sourcePixmap.getFormat());
        Pixmap overlay = new Pixmap(texture.getWidth(),texture.getHeight(),sourcePixmap.getFormat());
        //Create Color Variables with values  for image Texturing
        Color one = new Color((207),(31),(201),1.0f);
        Color two = new Color((207),(97),(31),1.0f);
        Color third = new Color((39),(207),(31),1.0f);
        Color four = new Color((65),(65),(160),1.0f);
        Color five = new Color((90),(9),(22),1.0f);
        Color six = new Color((253),(255),(66),1.0f);
        Color seven = new Color((43),(58),(50),1.0f);
        Color zero = new Color((0),(0),(0),0.0f);


        //Loop through all pixels in the source texture
        for(int i = 0; i < sourcePixmap.getWidth(); i++) {
            for(int j = 0; j < sourcePixmap.getHeight(); j++) {
                int sourcePixel = sourcePixmap.getPixel(i,j);
                int maskPixel = maskPixmap.getPixel(i,j);

                if(maskPixel != 0) {
                    Color red = new Color(Color.RED);
                    overlay.setColor(sourcePixel);
                    overlay.drawPixel(i, j);
                    // Under the pixmap's default source-over blending, this translucent red mixes
                    // with the source pixel just drawn instead of replacing it.
                    overlay.setColor(red.r,red.g,red.b,100/255f);
                    overlay.drawRectangle(i, j, 1, 1); // overlay
                }
            }
        }

        result.drawPixmap(overlay, 0, 0);

        Texture resultTexture = new Texture(result);
        // Nearest filtering keeps single pixels sharp when the result is scaled.
        resultTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        //dispose textures and pixmap instances to free up memory
        sourcePixmap.dispose();
        maskPixmap.dispose();

        texture.dispose();
        rTexture.dispose();

        overlay.dispose();
        result.dispose();

        return resultTexture;
    }


    /**
     * Converts HSV in the 0..1 range to RGB, writes it into c while keeping c's alpha, and returns
     * c; hue wraps, so -0.25 becomes 0.75, while saturation and value are clamped.
     */
    public static Color setColor(Color c, float h, float s, float v) {
        float var_r=0,var_g=0,var_b=0;

        s = MathUtils.clamp(s, 0f, 1f);
        h %= 1f;
        if (h<0) h += 1;
        v = MathUtils.clamp(v, 0f, 1f);
        // Hue times 6 picks one of six sectors; e.g. h 0.5, s 1, v 1 gives sector 3 with fraction
        // 0, so var_1 0 and var_2 1, and the colour is r 0, g 1, b 1.
        int var_i = (int)(h = (h - (int)h) * 6);
        float var_1 = v * ( 1 - s );
        float var_2 = v * ( 1 - s * ( h - var_i ) );
        float var_3 = v * ( 1 - s * ( 1 - ( h - var_i ) ) );
        switch(var_i) {
            case 0: var_r = v; var_g = var_3; var_b = var_1; break;
            case 1: var_r = var_2; var_g = v; var_b = var_1; break;
            case 2: var_r = var_1; var_g = v; var_b = var_3; break;
            case 3: var_r = var_1; var_g = var_2; var_b = v; break;
            case 4: var_r = var_3; var_g = var_1; var_b = v; break;
            case 5: var_r = v; var_g = var_1; var_b = var_2; break;
        }
        return c.set(var_r,var_g,var_b,c.a);
    }

    /**
     * Always returns six textures of the source size: mask yellow puts the source pixel into layer
     * 1, red into 2, the numeric constant into 3, blue into 4, cyan into 5, and any other non-zero
     * mask pixel into layer 0.
     */
    public static Texture[] genStylesTextures(Texture srcTexture, Texture maskTexture ) {
        Texture texture = srcTexture;
        Texture rTexture = maskTexture;

        if (!texture.getTextureData().isPrepared()) {
            texture.getTextureData().prepare();
        }
        if (!rTexture.getTextureData().isPrepared()) {
            rTexture.getTextureData().prepare();
        }
        Pixmap pixmap =  texture.getTextureData().consumePixmap();;
        Pixmap maskPixmap =  rTexture.getTextureData().consumePixmap();
        Pixmap result[] = new Pixmap[6];
        Texture[] resultTextures = new Texture[6];

        //Loop through all pixels in the source texture
        for(int x = 0; x < pixmap.getWidth(); x++) {
            for(int y = 0; y < pixmap.getHeight(); y++) {

                int srcpixel = pixmap.getPixel(x,y);
                int maskpixel = maskPixmap.getPixel(x,y);

                // Mask colours are compared as exact RGBA8888 values, so a mask pixel that is only
                // close to a listed colour falls into layer 0.
                if(maskpixel != 0) {
                    if(maskpixel == Color.rgba8888(Color.YELLOW)){ //yellow -> 1
                        // Layer pixmaps are created only when a pixel first lands in them.
                        if (result[1] == null)result[1] = new Pixmap(srcTexture.getWidth(),srcTexture.getHeight(), pixmap.getFormat());
                        result[1].setColor(srcpixel);
                        result[1].drawPixel(x,y);
                    } else if(maskpixel == Color.rgba8888(Color.RED)){  //red ->2
                        if (result[2] == null)result[2] = new Pixmap(srcTexture.getWidth(),srcTexture.getHeight(), pixmap.getFormat());
                        result[2].setColor(srcpixel);
                        result[2].drawPixel(x,y);
                    } else if(maskpixel == 16711935){  //green ->3
                        if (result[3] == null)result[3] = new Pixmap(srcTexture.getWidth(),srcTexture.getHeight(), pixmap.getFormat());
                        result[3].setColor(srcpixel);
                        result[3].drawPixel(x,y);
                    } else if(maskpixel == Color.rgba8888(Color.BLUE)){  //blue ->4
                        if (result[4] == null)result[4] = new Pixmap(srcTexture.getWidth(),srcTexture.getHeight(), pixmap.getFormat());
                        result[4].setColor(srcpixel);
                        result[4].drawPixel(x,y);
                    } else if(maskpixel == Color.rgba8888(Color.CYAN)){  //cyan ->5
                        if (result[5] == null)result[5] = new Pixmap(srcTexture.getWidth(),srcTexture.getHeight(), pixmap.getFormat());
                        result[5].setColor(srcpixel);
                        result[5].drawPixel(x,y);
                    } else {
                        if (result[0] == null)result[0] = new Pixmap(srcTexture.getWidth(),srcTexture.getHeight(), pixmap.getFormat());
                        result[0].setColor(srcpixel);
                        result[0].drawPixel(x,y);
                    }
                }
            }
        }
        for(int i = 0;i < 6; i++) {
            if(result[i] != null) {
                resultTextures[i] = new Texture(result[i]);
                result[i].dispose();
            } else {
                // A layer with no pixels still gets a blank Alpha-format texture, so every index
                // in the returned array holds a texture.
                result[i] = new Pixmap (srcTexture.getWidth(),srcTexture.getHeight(), Pixmap.Format.Alpha);
                resultTextures[i] = new Texture(result[i]);
                result[i].dispose();
            }
        }
        //dispose textures and pixmap instances to free up memory
        pixmap.dispose();
        maskPixmap.dispose();
        srcTexture.dispose();
        maskTexture.dispose();


        return resultTextures;
    }
}
